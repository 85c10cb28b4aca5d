/*
 * Forwards applyStyle to the given item. toGroup returns its argument unchanged, with no cast or
 * check.
 */
package unnamed;

/**
 * Static access to some methods of unnamed.Item.
 */
public final class StyleHelper {

    private StyleHelper() {
        // not to be instantiated
    }

    public static void applyStyle( Item item, Attributes style ) {
        item.applyStyle( style );
    }

    public static Item toGroup( Item item ) {
        return item;
    }

}
