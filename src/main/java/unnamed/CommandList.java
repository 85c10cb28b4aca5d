package unnamed;

/**
 * The commands of a screen, in the order they were added.
 */
public class CommandList extends ObjectList
{
}
