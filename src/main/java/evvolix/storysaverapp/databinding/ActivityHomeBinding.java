/*
 * Binds the activity_home layout, whose root is a DrawerLayout, and six required views found under
 * it. inflate builds the tree and passes the root to bind. bind searches in the order
 * admob_adview_home, divider, nav_view, tabs, toolbar, view_pager and stops at the first one that
 * is absent. The root is also exposed as the public drawerLayout field, so getRoot and
 * drawerLayout return the same object.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import evvolix.storysaverapp.R;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout admobAdviewHome;
    /**
     * Declared as a plain View, so a view of any class with the divider id is accepted.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView navView;
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager2 viewPager;

    private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout admobAdviewHome, @NonNull View divider, @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView, @NonNull TabLayout tabs, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.admobAdviewHome = admobAdviewHome;
        this.divider = divider;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater with attach set to false so it only supplies layout
        // params. addView attaches afterwards when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        View view = rootView;
        // admob_adview_home is the first lookup, so id already fits when it fails and the outer if
        // needs no else.
        int id = R.id.admob_adview_home;
        RelativeLayout admobAdviewHome = ViewBindings.findChildViewById(view, R.id.admob_adview_home);
        if (admobAdviewHome != null) {
            View divider = ViewBindings.findChildViewById(view, R.id.divider);
            if (divider != null) {
                // The cast runs only after divider is found and before nav_view is looked up. A
                // root that is not a DrawerLayout throws ClassCastException here, before any
                // missing-view message is built.
                DrawerLayout drawerLayout = (DrawerLayout) view;
                NavigationView navView = ViewBindings.findChildViewById(view, R.id.nav_view);
                if (navView != null) {
                    // innerId is shared by tabs and toolbar. It is reassigned before the toolbar
                    // lookup, so both else branches copy the right value into id.
                    int innerId = R.id.tabs;
                    TabLayout tabs = ViewBindings.findChildViewById(view, R.id.tabs);
                    if (tabs != null) {
                        innerId = R.id.toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                        if (toolbar != null) {
                            int viewPagerId = R.id.view_pager;
                            ViewPager2 viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
                            if (viewPager != null) {
                                return new ActivityHomeBinding(drawerLayout, admobAdviewHome, divider, drawerLayout, navView, tabs, toolbar, viewPager);
                            }
                            // Reaching this line means toolbar was found and only view_pager was
                            // null, because the success path returns above.
                            id = viewPagerId;
                        } else {
                            // Example: with tabs found and toolbar missing, innerId holds
                            // R.id.toolbar, and that value is copied into id here.
                            id = innerId;
                        }
                    } else {
                        id = innerId;
                    }
                } else {
                    // nav_view and divider failures set id directly, since their ids are not
                    // held in locals.
                    id = R.id.nav_view;
                }
            } else {
                id = R.id.divider;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
