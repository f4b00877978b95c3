/*
 * Declares an empty Settings class: no fields, constructors or methods.
 */
package config;

public class Settings {
}
