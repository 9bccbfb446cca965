// The network client's response (outside code): f() is the body.
package g.base;

public class akk<T> {
    private final T body;

    public akk(T body) {
        this.body = body;
    }

    public T f() {
        return body;
    }
}
