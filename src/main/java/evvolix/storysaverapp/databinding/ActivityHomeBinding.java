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

/**
 * Binds activity_home. The root is itself the DrawerLayout, so getRoot() and drawerLayout return
 * the same object.
 */
public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout admobAdviewHome;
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

    private ActivityHomeBinding(@NonNull DrawerLayout rootView2, @NonNull RelativeLayout admobAdviewHome2, @NonNull View divider2, @NonNull DrawerLayout drawerLayout2, @NonNull NavigationView navView2, @NonNull TabLayout tabs2, @NonNull Toolbar toolbar2, @NonNull ViewPager2 viewPager2) {
        this.rootView = rootView2;
        this.admobAdviewHome = admobAdviewHome2;
        this.divider = divider2;
        this.drawerLayout = drawerLayout2;
        this.navView = navView2;
        this.tabs = tabs2;
        this.toolbar = toolbar2;
        this.viewPager = viewPager2;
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
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        int i = R.id.admob_adview_home;
        RelativeLayout admobAdviewHome2 = ViewBindings.findChildViewById(view, R.id.admob_adview_home);
        if (admobAdviewHome2 != null) {
            // divider is bound as a plain View, so any view class under that id is accepted.
            View divider2 = ViewBindings.findChildViewById(view, R.id.divider);
            if (divider2 != null) {
                // drawerLayout has no lookup. The root is cast directly, which throws
                // ClassCastException if the layout root is not a DrawerLayout.
                DrawerLayout drawerLayout2 = (DrawerLayout) view;
                NavigationView navView2 = ViewBindings.findChildViewById(view, R.id.nav_view);
                if (navView2 != null) {
                    // innerId is shared by tabs and toolbar. It is reassigned before the toolbar
                    // lookup, so both else branches copy the right id into i.
                    int innerId = R.id.tabs;
                    TabLayout tabs2 = ViewBindings.findChildViewById(view, R.id.tabs);
                    if (tabs2 != null) {
                        innerId = R.id.toolbar;
                        Toolbar toolbar2 = ViewBindings.findChildViewById(view, R.id.toolbar);
                        if (toolbar2 != null) {
                            int viewPagerId = R.id.view_pager;
                            ViewPager2 viewPager2 = ViewBindings.findChildViewById(view, R.id.view_pager);
                            if (viewPager2 != null) {
                                return new ActivityHomeBinding(drawerLayout2, admobAdviewHome2, divider2, drawerLayout2, navView2, tabs2, toolbar2, viewPager2);
                            }
                            i = viewPagerId;
                        } else {
                            i = innerId;
                        }
                    } else {
                        i = innerId;
                    }
                } else {
                    // nav_view and divider failures set i directly, since their ids are not held
                    // in locals.
                    i = R.id.nav_view;
                }
            } else {
                i = R.id.divider;
            }
        }
        // Only the first missing view in lookup order is named.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
