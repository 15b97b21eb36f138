package com.lannorel.amindpdf.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.lannorel.amindpdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every binding class of the databinding package inflates its layout: the layout holds each id the
 * binding looks up, with the view class the binding declares. A binding class that is not in the
 * build (it does not compile yet) counts as failed too.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        String[] sources = new File("src/main/java/com/lannorel/amindpdf/databinding").list();
        assertTrue("no binding sources found", sources != null && sources.length > 0);
        Arrays.sort(sources);
        List<String> failures = new ArrayList<>();
        for (String source : sources) {
            String name = source.replace(".java", "");
            try {
                Class<?> binding = Class.forName(getClass().getPackage().getName() + "." + name);
                Object result = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                if (((ViewBinding) result).getRoot() == null) {
                    failures.add(name + ": no root view");
                }
            } catch (ClassNotFoundException e) {
                failures.add(name + ": not in the build (it does not compile yet)");
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            } catch (ReflectiveOperationException e) {
                failures.add(name + ": " + e);
            }
        }
        assertTrue(failures.size() + " of " + sources.length + " bindings failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
