/*
 * Walks every layout id in R.layout by reflection, finds the view-binding class generated for it
 * by name, and inflates it through its static inflate method with an activity's inflater. A
 * generated binding looks up each bound view by id and casts it, so a layout missing such a view,
 * or holding it with another class, fails the test with the layout's name.
 */
package com.dortevik.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each view-binding class of the module finds every view it binds, with its class, in its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {

    @Test
    public void everyBindingClassBindsItsLayout() throws Exception {
        // an activity's inflater, in the app theme, also builds the <fragment> elements of the screens
        AppCompatActivity context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set so that attributes the layouts take from it resolve during
        // inflation.
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = context.getLayoutInflater();
        int bound = 0;
        // Each public field of R.layout is one layout id, and its name is the layout's file name.
        for (Field layout : R.layout.class.getFields()) {
            Class<?> binding;
            try {
                // Layouts with no binding class of that name are skipped and not counted.
                binding = Class.forName("com.dortevik.mobile.databinding." + className(layout.getName()) + "Binding");
            } catch (ClassNotFoundException noBinding) {
                continue;
            }
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            try {
                // Since inflate is static, the receiver is null; the FrameLayout parent supplies
                // layout params, while false keeps the view detached from it.
                ViewBinding result = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(context), false);
                assertNotNull(layout.getName(), result.getRoot());
            } catch (InvocationTargetException e) {
                // Reflection wraps the binding's own exception, so its cause is rethrown together
                // with the layout name to show which file failed.
                throw new AssertionError("layout " + layout.getName() + ": " + e.getCause(), e.getCause());
            }
            bound++;
        }
        // Guards against a run in which every class lookup missed and the loop skipped all
        // layouts.
        assertTrue("no binding class found", bound > 0);
    }

    /** layout_call_log_item gives LayoutCallLogItem. */
    private static String className(String layoutName) {
        // Capitalises the first letter of each underscore-separated part and joins them; a leading
        // underscore or two in a row give an empty part, on which charAt(0) throws.
        StringBuilder name = new StringBuilder();
        for (String part : layoutName.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.toString();
    }
}
