/*
 * Creates a ViewBinding for an activity by reading the binding class from the activity's generic
 * superclass. It then calls that class's static inflate(LayoutInflater) method by reflection, and
 * returns null when no binding class is found or the call throws.
 */
package com.lannorel.amindpdf.utils;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BindingUtil {
    /**
     * The activity's class must directly extend a generic parent whose first type argument is the
     * binding class, for example MainActivity extends BaseActivity<ActivityMainBinding>.
     */
    public static <Binding extends ViewBinding> Binding createBinding(@NonNull AppCompatActivity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        return createViewBinding(findViewBinding(activity), layoutInflater);
    }

    private static <Binding extends ViewBinding> Binding createViewBinding(Class<? extends ViewBinding> binding, LayoutInflater inflater) {
        Binding bind = null;
        if (binding != null) {
            //通过反射，调用inflate方法获取binding对象
            try {
                Method inflate = binding.getMethod("inflate", LayoutInflater.class);
                // inflate is static, so the first argument to invoke is ignored.
                bind = (Binding) inflate.invoke(binding, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bind;
    }

    private static Class<? extends ViewBinding> findViewBinding(Object object) {
        //通过反射获得 对象的 泛型类型
        Type superclass = object.getClass().getGenericSuperclass();
        if (superclass == null) return null;
        //获得泛型数组
        Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
        if (actualTypeArguments.length == 0) return null;
        // Only the first type argument is read.
        return (Class<? extends ViewBinding>) actualTypeArguments[0];
    }
}
