package unnamed;

/**
 * The name the client uses for the form item state listener.
 */
public interface ClientCallback extends ItemStateListener
{
}
