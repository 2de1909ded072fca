/*
 * Finds the binding class by its name and calls its bind(View) by reflection, where the library
 * uses its generated mapper.
 */
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx data binding's DataBindingUtil (not served here): binds the inflated layout
 * with bind(View) of the class named after it, as fragment_t_v gives databinding.FragmentTVBinding.
 */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        Resources resources = inflater.getContext().getResources();
        StringBuilder name = new StringBuilder(resources.getResourcePackageName(layoutId)).append(".databinding.");
        for (String part : resources.getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name + "Binding").getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for layout " + name, e);
        }
    }
}
