package ch.teltalia.prg.ledboard.proxy.internal;

/**
 * Represents the context of the proxy to manage the boardProxy.
 */
public class Context {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final Context INSTANCE = new Context();

    private BoardProxy proxy;

    /**
     * Initializes the context.
     */
    private Context() {

    }

    /**
     * Gets an instance of context.
     *
     * @return Context
     */
    public static Context getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the proxy instance, creating it if none is set.
     *
     * @return Proxy
     */
    public BoardProxy getProxy() {
        // Creating the proxy here also runs its constructor's setProxy call, so the field ends up
        // holding the same object twice.
        synchronized (this) {
            if (this.proxy == null) {
                this.proxy = new BoardProxyImpl();
            }
        }
        return this.proxy;
    }

    /**
     * Sets the proxy instance.
     *
     * @param proxy Proxy to set
     */
    void setProxy(final BoardProxy proxy) {
        // Called by every BoardProxyImpl constructor, so each new proxy replaces the one Led
        // instances use.
        this.proxy = proxy;
    }
}
