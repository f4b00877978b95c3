/*
 * Wraps the view tree of R.layout.fragment_tab3 in an object whose public final fields reach a
 * NestedScrollView root, a LinearLayout with id linearview, five iconNNNNN ImageViews and five
 * menuNNNNN LinearLayouts. inflate builds the tree and passes it to bind. bind resolves each id in
 * turn and constructs the binding only when all eleven are found; otherwise it throws, naming the
 * first missing id.
 */
package app.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.otoreport.multichipreload.R;

public final class FragmentTab3Binding
{

	/**
	 * Holds the same instance as scrollView, because bind passes the cast root twice.
	 */
	private final NestedScrollView rootView;

	public final NestedScrollView scrollView;
	
	public final LinearLayout linearView;
	
	public final LinearLayout menu527630;
	public final LinearLayout menu87218;
	public final LinearLayout menu87219;
	public final LinearLayout menu87223;
	public final LinearLayout menu87224;
	
	public final ImageView icon527630;
	public final ImageView icon87218;
	public final ImageView icon87219;
	public final ImageView icon87223;
	public final ImageView icon87224;
	
	/**
	 * Order is root, scroll view, five icons, five menus, then linearview. The six LinearLayout
	 * parameters can be swapped without a compile error, so the call in bind must follow this
	 * order, with menu527630 first among the menus.
	 */
	private FragmentTab3Binding(
	NestedScrollView rootView, 
	NestedScrollView scrollView,
	ImageView icon527630,
	ImageView icon87218,
	ImageView icon87219,
	ImageView icon87223,
	ImageView icon87224,
	LinearLayout menu527630,
	LinearLayout menu87218,
	LinearLayout menu87219,
	LinearLayout menu87223,
	LinearLayout menu87224,
	LinearLayout linearview)
	{
		this.rootView = rootView;
		this.scrollView = scrollView;
		this.icon527630=icon527630;
		this.icon87218=icon87218;
		this.icon87219=icon87219;
		this.icon87223=icon87223;
		this.icon87224=icon87224;
		this.menu527630=menu527630;
		this.menu87218=menu87218;
		this.menu87219=menu87219;
		this.menu87223=menu87223;
		this.menu87224=menu87224;
		this.linearView=linearview;
	}

	public NestedScrollView getRootView()
	{
		return rootView;
	}

	public static FragmentTab3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// Passes false so that the inflated NestedScrollView itself comes back, then attaches it
		// manually when asked; parent must not be null in that case.
		View root = inflater.inflate(R.layout.fragment_tab3, parent, false);
		if (attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentTab3Binding bind(View rootView)
	{
		int id;
		// A break leaves id at the value that was not found and jumps past the return to the
		// exception after this block.
		missingId:
		{
			// Throws ClassCastException if the root is not a NestedScrollView.
			NestedScrollView view = (NestedScrollView) rootView;
			id = R.id.icon527630;
			ImageView icon527630 = ViewBindings.findChildViewById(rootView, id);
			if (icon527630 == null)
			{
				break missingId;
			}
			
			id = R.id.icon87218;
			ImageView icon87218 = ViewBindings.findChildViewById(rootView, id);
			if (icon87218 == null)
			{
				break missingId;
			}
			
			id = R.id.icon87219;
			ImageView icon87219 = ViewBindings.findChildViewById(rootView, id);
			if (icon87219 == null)
			{
				break missingId;
			}
			
			id = R.id.icon87223;
			ImageView icon87223 = ViewBindings.findChildViewById(rootView, id);
			if (icon87223 == null)
			{
				break missingId;
			}
			
			id = R.id.icon87224;
			ImageView icon87224 = ViewBindings.findChildViewById(rootView, id);
			if (icon87224 == null)
			{
				break missingId;
			}
			
			// linearview sits between the icons and the menus in lookup order but is the last
			// constructor argument.
			id = R.id.linearview;
			LinearLayout linearview = ViewBindings.findChildViewById(rootView, id);
			if (linearview == null)
			{
				break missingId;
			}	
			
			id = R.id.menu527630;
			LinearLayout menu527630 = ViewBindings.findChildViewById(rootView, id);
			if (menu527630 == null)
			{
				break missingId;
			}
			
			id = R.id.menu87218;
			LinearLayout menu87218 = ViewBindings.findChildViewById(rootView, id);
			if (menu87218 == null)
			{
				break missingId;
			}
			
			id = R.id.menu87219;
			LinearLayout menu87219 = ViewBindings.findChildViewById(rootView, id);
			if (menu87219 == null)
			{
				break missingId;
			}
			
			id = R.id.menu87223;
			LinearLayout menu87223 = ViewBindings.findChildViewById(rootView, id);
			if (menu87223 == null)
			{
				break missingId;
			}
			
			id = R.id.menu87224;
			LinearLayout menu87224 = ViewBindings.findChildViewById(rootView, id);
			if (menu87224 == null)
			{
				break missingId;
			}
			
			// view fills both rootView and scrollView.
			return new FragmentTab3Binding(view, view, icon527630, icon87218, icon87219, icon87223, icon87224, menu527630, menu87218, menu87219,menu87223,menu87224, linearview);
		}
		String missingId = rootView.getResources().getResourceName(id);
		// For example, if only menu87224 is absent, every earlier lookup succeeds and the message
		// names R.id.menu87224.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
