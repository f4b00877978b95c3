/*
 * Checks, under Robolectric, what an observer registered with observeForever receives as each view
 * model's value is set: the boolean model delivers false before any set, while the string model
 * delivers nothing until a value is set.
 */
package app.attrs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueViewModelsTest {
   /**
    * Runs every task queued on the main looper, so any delivery waiting there has happened before
    * the next step or assertion.
    */
   private static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void booleanObserverSeesFalseThenEachValue() {
      BooleanViewModel model = new BooleanViewModel();
      List<Object> seen = new ArrayList<>();
      model.getLiveData().observeForever(seen::add);
      idle();
      model.setValue(true);
      idle();
      model.setValue(false);
      idle();
      assertEquals(Arrays.asList(false, true, false), seen);
   }

   @Test
   public void stringObserverSeesNothingUntilEachValueIsSet() {
      StringViewModel model = new StringViewModel();
      List<Object> seen = new ArrayList<>();
      model.getLiveData().observeForever(seen::add);
      idle();
      assertEquals(0, seen.size());
      model.setValue("a");
      idle();
      model.setValue("b");
      idle();
      assertEquals(Arrays.asList("a", "b"), seen);
   }
}
