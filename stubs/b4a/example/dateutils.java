// Stand-in: a library module, here only a type.
package b4a.example;

/**
 * Empty, unlike the DateUtils module, which holds date and time subs.
 */
public class dateutils {
}
