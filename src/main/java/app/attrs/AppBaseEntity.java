/*
 * Empty abstract base type with no fields or methods of its own.
 */
package app.attrs;

public abstract class AppBaseEntity {

}
