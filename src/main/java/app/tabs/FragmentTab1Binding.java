/*
 * Looks up 49 child views of the fragment_tab1 layout by id and holds them in public final fields,
 * with the root NestedScrollView held under two names. inflate builds the view tree, attaches it
 * to parent if asked, then hands the root to bind. bind casts the root, tests each id in one fixed
 * order down a chain of nested null checks, and either calls the private constructor with every
 * view or throws naming the first id it could not find. No field changes after construction; a
 * binding stays tied to the single view tree it was built from.
 */
package app.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.otoreport.multichipreload.R;

/**
 * Typed references to the views of fragment_tab1. Instances come only from bind or inflate, which
 * throw if any listed view is missing, so every field is non-null.
 */
public final class FragmentTab1Binding {
   /**
    * Bound to R.id.flashnews1. Each field's id is its own name in lower case, so infoKodeAgen
    * comes from R.id.infokodeagen and menuTambahSaldo from R.id.menutambahsaldo.
    */
   public final TextView flashNews1;
   /**
    * Twenty ImageViews, icon126327 through icon89663, each paired with a menu field of the same
    * numeric suffix. The suffixes come from the layout's id names and are kept as they stand;
    * icons and menus are declared, passed and looked up in the same suffix order.
    */
   public final ImageView icon126327;
   public final ImageView icon126964;
   public final ImageView icon199207;
   public final ImageView icon199208;
   public final ImageView icon240229;
   public final ImageView icon420996;
   public final ImageView icon87194;
   public final ImageView icon87195;
   public final ImageView icon87196;
   public final ImageView icon87197;
   public final ImageView icon87198;
   public final ImageView icon87199;
   public final ImageView icon87200;
   public final ImageView icon87201;
   public final ImageView icon87204;
   public final ImageView icon87205;
   public final ImageView icon89416;
   public final ImageView icon89553;
   public final ImageView icon89561;
   public final ImageView icon89663;
   /**
    * Four TextViews, looked up right after the twenty icons in the order infokodeagen, infokomisi,
    * infonama, infosaldo.
    */
   public final TextView infoKodeAgen;
   public final TextView infoKomisi;
   public final TextView infoNama;
   public final TextView infoSaldo;
   /**
    * Looked up between the info texts and the menus, so it is the 26th view bind checks.
    */
   public final LinearLayout linearView;
   /**
    * Twenty numbered LinearLayouts matching the icon suffixes one for one, then the two named
    * menus. Adding a numbered entry means adding a field here, a constructor parameter, an
    * assignment and a lookup in bind, each in the matching place.
    */
   public final LinearLayout menu126327;
   public final LinearLayout menu126964;
   public final LinearLayout menu199207;
   public final LinearLayout menu199208;
   public final LinearLayout menu240229;
   public final LinearLayout menu420996;
   public final LinearLayout menu87194;
   public final LinearLayout menu87195;
   public final LinearLayout menu87196;
   public final LinearLayout menu87197;
   public final LinearLayout menu87198;
   public final LinearLayout menu87199;
   public final LinearLayout menu87200;
   public final LinearLayout menu87201;
   public final LinearLayout menu87204;
   public final LinearLayout menu87205;
   public final LinearLayout menu89416;
   public final LinearLayout menu89553;
   public final LinearLayout menu89561;
   public final LinearLayout menu89663;
   /**
    * The two named menus are looked up after every numbered one: menutambahsaldo, then
    * menutukarkomisi.
    */
   public final LinearLayout menuTambahSaldo;
   public final LinearLayout menuTukarKomisi;
   /**
    * Kept private and exposed through getRootView(). It is the same object as scrollView.
    */
   private final NestedScrollView rootView;
   /**
    * The only field with no id lookup behind it: bind takes it from the cast of the view it was
    * given, not from findChildViewById.
    */
   public final NestedScrollView scrollView;
   /**
    * The 49th and last looked-up view, so its absence is reported only when every other view was
    * found.
    */
   public final LinearLayout viewSaldoBiasa;

   /**
    * Arguments are matched by position only. Swapping two of the same view type would compile and
    * silently bind the wrong view, so the order must match the call in bind.
    */
   private FragmentTab1Binding(NestedScrollView rootView, NestedScrollView scrollView, TextView flashNews1, ImageView icon126327, ImageView icon126964, ImageView icon199207, ImageView icon199208, ImageView icon240229, ImageView icon420996, ImageView icon87194, ImageView icon87195, ImageView icon87196, ImageView icon87197, ImageView icon87198, ImageView icon87199, ImageView icon87200, ImageView icon87201, ImageView icon87204, ImageView icon87205, ImageView icon89416, ImageView icon89553, ImageView icon89561, ImageView icon89663, TextView infoKodeAgen, TextView infoKomisi, TextView infoNama, TextView infoSaldo, LinearLayout linearView, LinearLayout menu126327, LinearLayout menu126964, LinearLayout menu199207, LinearLayout menu199208, LinearLayout menu240229, LinearLayout menu420996, LinearLayout menu87194, LinearLayout menu87195, LinearLayout menu87196, LinearLayout menu87197, LinearLayout menu87198, LinearLayout menu87199, LinearLayout menu87200, LinearLayout menu87201, LinearLayout menu87204, LinearLayout menu87205, LinearLayout menu89416, LinearLayout menu89553, LinearLayout menu89561, LinearLayout menu89663, LinearLayout menuTambahSaldo, LinearLayout menuTukarKomisi, LinearLayout viewSaldoBiasa) {
      // Plain assignments with no checks; the constructor relies on bind to pass only non-null
      // views, which the nested ifs guarantee before the call.
      this.rootView = rootView;
      this.scrollView = scrollView;
      // From here each parameter goes into the field of the same name in declaration order.
      // Because every field is final, leaving one unassigned fails to compile.
      this.flashNews1 = flashNews1;
      this.icon126327 = icon126327;
      this.icon126964 = icon126964;
      this.icon199207 = icon199207;
      this.icon199208 = icon199208;
      this.icon240229 = icon240229;
      this.icon420996 = icon420996;
      this.icon87194 = icon87194;
      this.icon87195 = icon87195;
      this.icon87196 = icon87196;
      this.icon87197 = icon87197;
      this.icon87198 = icon87198;
      this.icon87199 = icon87199;
      this.icon87200 = icon87200;
      this.icon87201 = icon87201;
      this.icon87204 = icon87204;
      this.icon87205 = icon87205;
      this.icon89416 = icon89416;
      this.icon89553 = icon89553;
      this.icon89561 = icon89561;
      this.icon89663 = icon89663;
      // The four info texts, in the same order as their lookups in bind.
      this.infoKodeAgen = infoKodeAgen;
      this.infoKomisi = infoKomisi;
      this.infoNama = infoNama;
      this.infoSaldo = infoSaldo;
      // linearView sits between the info texts and the menus, in the parameter list just as in the
      // lookup chain.
      this.linearView = linearView;
      // Numbered menus follow in the same suffix order as the icons above.
      this.menu126327 = menu126327;
      this.menu126964 = menu126964;
      this.menu199207 = menu199207;
      this.menu199208 = menu199208;
      this.menu240229 = menu240229;
      this.menu420996 = menu420996;
      this.menu87194 = menu87194;
      this.menu87195 = menu87195;
      this.menu87196 = menu87196;
      this.menu87197 = menu87197;
      this.menu87198 = menu87198;
      this.menu87199 = menu87199;
      this.menu87200 = menu87200;
      this.menu87201 = menu87201;
      this.menu87204 = menu87204;
      this.menu87205 = menu87205;
      this.menu89416 = menu89416;
      this.menu89553 = menu89553;
      this.menu89561 = menu89561;
      this.menu89663 = menu89663;
      // The two named menus come after all numbered ones, matching their lookup order.
      this.menuTambahSaldo = menuTambahSaldo;
      this.menuTukarKomisi = menuTukarKomisi;
      // Last assignment; once the constructor returns, no field of the binding can change.
      this.viewSaldoBiasa = viewSaldoBiasa;
   }

   /**
    * view must be the NestedScrollView at the layout root, or the cast below throws
    * ClassCastException. Every child lookup must find a view of the cast type, or that cast throws
    * too.
    */
   public static FragmentTab1Binding bind(View view) {
      // The cast runs before any lookup, so a root of the wrong type fails at once with
      // ClassCastException and no resource name is reported.
      NestedScrollView rootView = (NestedScrollView)view;
      // Tracks the id being looked up so a missing view can be reported by name.
      int id = R.id.flashnews1;
      // The chain stops at the first missing view, so later ids are never looked up and only the
      // first absent one is reported.
      TextView flashNews1 = (TextView)ViewBindings.findChildViewById(view, id);
      // Example: if flashnews1 is absent, this first test fails, control drops past every closing
      // brace to the throw, and id still equals R.id.flashnews1.
      if (flashNews1 != null) {
         // The twenty icon lookups begin here, each guarded by the result of the one before.
         id = R.id.icon126327;
         // Casting null yields null, so an absent id passes the cast and is caught by the null
         // test below; only a view present under the id but of another type throws at the cast.
         ImageView icon126327 = (ImageView)ViewBindings.findChildViewById(view, id);
         if (icon126327 != null) {
            id = R.id.icon126964;
            ImageView icon126964 = (ImageView)ViewBindings.findChildViewById(view, id);
            if (icon126964 != null) {
               id = R.id.icon199207;
               ImageView icon199207 = (ImageView)ViewBindings.findChildViewById(view, id);
               if (icon199207 != null) {
                  id = R.id.icon199208;
                  ImageView icon199208 = (ImageView)ViewBindings.findChildViewById(view, id);
                  if (icon199208 != null) {
                     id = R.id.icon240229;
                     ImageView icon240229 = (ImageView)ViewBindings.findChildViewById(view, id);
                     if (icon240229 != null) {
                        id = R.id.icon420996;
                        ImageView icon420996 = (ImageView)ViewBindings.findChildViewById(view, id);
                        if (icon420996 != null) {
                           id = R.id.icon87194;
                           ImageView icon87194 = (ImageView)ViewBindings.findChildViewById(view, id);
                           if (icon87194 != null) {
                              id = R.id.icon87195;
                              ImageView icon87195 = (ImageView)ViewBindings.findChildViewById(view, id);
                              if (icon87195 != null) {
                                 id = R.id.icon87196;
                                 ImageView icon87196 = (ImageView)ViewBindings.findChildViewById(view, id);
                                 if (icon87196 != null) {
                                    id = R.id.icon87197;
                                    ImageView icon87197 = (ImageView)ViewBindings.findChildViewById(view, id);
                                    if (icon87197 != null) {
                                       id = R.id.icon87198;
                                       ImageView icon87198 = (ImageView)ViewBindings.findChildViewById(view, id);
                                       if (icon87198 != null) {
                                          id = R.id.icon87199;
                                          ImageView icon87199 = (ImageView)ViewBindings.findChildViewById(view, id);
                                          if (icon87199 != null) {
                                             id = R.id.icon87200;
                                             ImageView icon87200 = (ImageView)ViewBindings.findChildViewById(view, id);
                                             if (icon87200 != null) {
                                                id = R.id.icon87201;
                                                ImageView icon87201 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                if (icon87201 != null) {
                                                   id = R.id.icon87204;
                                                   ImageView icon87204 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                   if (icon87204 != null) {
                                                      id = R.id.icon87205;
                                                      ImageView icon87205 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                      if (icon87205 != null) {
                                                         id = R.id.icon89416;
                                                         ImageView icon89416 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                         if (icon89416 != null) {
                                                            id = R.id.icon89553;
                                                            ImageView icon89553 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                            if (icon89553 != null) {
                                                               id = R.id.icon89561;
                                                               ImageView icon89561 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                               if (icon89561 != null) {
                                                                  id = R.id.icon89663;
                                                                  ImageView icon89663 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                  // Reaching this test means the first nineteen icons
                                                                  // were found; icon89663 is the last of them.
                                                                  if (icon89663 != null) {
                                                                     // With every icon found, the four info texts are
                                                                     // checked next.
                                                                     id = R.id.infokodeagen;
                                                                     TextView infoKodeAgen = (TextView)ViewBindings.findChildViewById(view, id);
                                                                     if (infoKodeAgen != null) {
                                                                        id = R.id.infokomisi;
                                                                        TextView infoKomisi = (TextView)ViewBindings.findChildViewById(view, id);
                                                                        if (infoKomisi != null) {
                                                                           id = R.id.infonama;
                                                                           TextView infoNama = (TextView)ViewBindings.findChildViewById(view, id);
                                                                           if (infoNama != null) {
                                                                              id = R.id.infosaldo;
                                                                              TextView infoSaldo = (TextView)ViewBindings.findChildViewById(view, id);
                                                                              // Passing this test means 25 views exist so far:
                                                                              // flashnews1, twenty icons and four info texts.
                                                                              if (infoSaldo != null) {
                                                                                 id = R.id.linearview;
                                                                                 // The cast type here must match the element in the
                                                                                 // layout; changing that element's type means
                                                                                 // changing this cast, the field and the constructor
                                                                                 // parameter together.
                                                                                 LinearLayout linearView = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                 if (linearView != null) {
                                                                                    // The numbered menus begin here, in the same suffix
                                                                                    // order as the icons.
                                                                                    id = R.id.menu126327;
                                                                                    LinearLayout menu126327 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                    if (menu126327 != null) {
                                                                                       id = R.id.menu126964;
                                                                                       LinearLayout menu126964 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                       if (menu126964 != null) {
                                                                                          id = R.id.menu199207;
                                                                                          LinearLayout menu199207 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                          if (menu199207 != null) {
                                                                                             id = R.id.menu199208;
                                                                                             LinearLayout menu199208 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                             if (menu199208 != null) {
                                                                                                id = R.id.menu240229;
                                                                                                LinearLayout menu240229 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                if (menu240229 != null) {
                                                                                                   id = R.id.menu420996;
                                                                                                   LinearLayout menu420996 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                   if (menu420996 != null) {
                                                                                                      id = R.id.menu87194;
                                                                                                      LinearLayout menu87194 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                      if (menu87194 != null) {
                                                                                                         id = R.id.menu87195;
                                                                                                         LinearLayout menu87195 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                         if (menu87195 != null) {
                                                                                                            id = R.id.menu87196;
                                                                                                            LinearLayout menu87196 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                            if (menu87196 != null) {
                                                                                                               id = R.id.menu87197;
                                                                                                               LinearLayout menu87197 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                               if (menu87197 != null) {
                                                                                                                  id = R.id.menu87198;
                                                                                                                  LinearLayout menu87198 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                  if (menu87198 != null) {
                                                                                                                     id = R.id.menu87199;
                                                                                                                     LinearLayout menu87199 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                     if (menu87199 != null) {
                                                                                                                        id = R.id.menu87200;
                                                                                                                        LinearLayout menu87200 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                        if (menu87200 != null) {
                                                                                                                           id = R.id.menu87201;
                                                                                                                           LinearLayout menu87201 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                           if (menu87201 != null) {
                                                                                                                              id = R.id.menu87204;
                                                                                                                              LinearLayout menu87204 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                              if (menu87204 != null) {
                                                                                                                                 id = R.id.menu87205;
                                                                                                                                 LinearLayout menu87205 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                 if (menu87205 != null) {
                                                                                                                                    id = R.id.menu89416;
                                                                                                                                    LinearLayout menu89416 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (menu89416 != null) {
                                                                                                                                       id = R.id.menu89553;
                                                                                                                                       LinearLayout menu89553 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                       if (menu89553 != null) {
                                                                                                                                          id = R.id.menu89561;
                                                                                                                                          LinearLayout menu89561 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                          if (menu89561 != null) {
                                                                                                                                             id = R.id.menu89663;
                                                                                                                                             LinearLayout menu89663 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                             // Passing this test means all twenty numbered menus
                                                                                                                                             // exist; only the two named menus and viewsaldobiasa
                                                                                                                                             // remain.
                                                                                                                                             if (menu89663 != null) {
                                                                                                                                                id = R.id.menutambahsaldo;
                                                                                                                                                // Because the named menus come after all numbered
                                                                                                                                                // ones, if both this view and a numbered menu are
                                                                                                                                                // absent, the numbered one is reported.
                                                                                                                                                LinearLayout menuTambahSaldo = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (menuTambahSaldo != null) {
                                                                                                                                                   id = R.id.menutukarkomisi;
                                                                                                                                                   LinearLayout menuTukarKomisi = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                   if (menuTukarKomisi != null) {
                                                                                                                                                      id = R.id.viewsaldobiasa;
                                                                                                                                                      // The 49th and final lookup.
                                                                                                                                                      LinearLayout viewSaldoBiasa = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                      // Only this innermost branch returns; every other
                                                                                                                                                      // path leaves the chain on a null result and reaches
                                                                                                                                                      // the throw.
                                                                                                                                                      if (viewSaldoBiasa != null) {
                                                                                                                                                         // The root view is passed twice, so rootView and
                                                                                                                                                         // scrollView always refer to the same object.
                                                                                                                                                         return new FragmentTab1Binding(rootView, rootView, flashNews1, icon126327, icon126964, icon199207, icon199208, icon240229, icon420996, icon87194, icon87195, icon87196, icon87197, icon87198, icon87199, icon87200, icon87201, icon87204, icon87205, icon89416, icon89553, icon89561, icon89663, infoKodeAgen, infoKomisi, infoNama, infoSaldo, linearView, menu126327, menu126964, menu199207, menu199208, menu240229, menu420996, menu87194, menu87195, menu87196, menu87197, menu87198, menu87199, menu87200, menu87201, menu87204, menu87205, menu89416, menu89553, menu89561, menu89663, menuTambahSaldo, menuTukarKomisi, viewSaldoBiasa);
                                                                                                                                                      }
                                                                                                                                                   }
                                                                                                                                                }
                                                                                                                                             }
                                                                                                                                          }
                                                                                                                                       }
                                                                                                                                    }
                                                                                                                                 }
                                                                                                                              }
                                                                                                                           }
                                                                                                                        }
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id still holds the last id assigned, which is the lookup that returned null. Example: if
      // infonama is absent, its name is reported and infosaldo onward are not checked.
      String resourceName = view.getResources().getResourceName(id);
      // The message is the fixed prefix plus the full name getResourceName gives, in
      // package:type/entry form, for example ending in id/viewsaldobiasa when that view is the one
      // missing. NullPointerException is unchecked, so callers are not made to catch it.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Each call builds a new view tree and a new binding; nothing is cached, so two calls give two
    * independent hierarchies. bind accepts any view, so a view inflated elsewhere can be bound
    * directly if its ids and types match.
    */
   public static FragmentTab1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false makes the returned View the layout root rather than parent,
      // which bind needs for its cast. Attaching happens by hand below.
      View view = inflater.inflate(R.layout.fragment_tab1, parent, false);
      // When false, nothing is added here and the caller must place getRootView() in the hierarchy
      // itself.
      if (attachToParent) {
         // With attachToParent true, parent must not be null, or this throws NullPointerException.
         parent.addView(view);
      }

      // bind runs after addView, so a missing view throws after the layout is already attached to
      // parent.
      return bind(view);
   }

   /**
    * Returns the layout root, identical to scrollView.
    */
   public NestedScrollView getRootView() {
      // Returns the field set once in the constructor; there is no setter.
      return this.rootView;
   }
}
