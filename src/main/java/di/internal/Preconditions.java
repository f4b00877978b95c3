/*
 * Static guards that throw when a reference is null and otherwise return it, so they can sit
 * inside expressions.
 */
package di.internal;

public abstract class Preconditions {
   public static void requireSet(Object value, Class type) {
      if (value == null) {
         StringBuilder message = new StringBuilder();
         // For a type a.b.Conf, the message reads a.b.Conf must be set.
         message.append(type.getCanonicalName());
         message.append(" must be set");
         throw new IllegalStateException(message.toString());
      }
   }

   public static Object requireInstance(Object reference) {
      // getClass throws NullPointerException on null, which gives a null check with no message.
      reference.getClass();
      return reference;
   }

   public static Object requireNonNull(Object reference, String message) {
      if (reference == null) {
         throw new NullPointerException(message);
      } else {
         return reference;
      }
   }

   /**
    * The two result checks differ only in which kind of method their messages name.
    */
   public static Object checkComponentResult(Object result) {
      if (result == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      } else {
         return result;
      }
   }

   public static Object checkProvidesResult(Object result) {
      if (result == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return result;
      }
   }
}
