// The network client's callback (outside code): an answer, or a transport failure.
package g.base;

import com.bytedance.retrofit2.Call;

public interface ajr<T> {
    void a(Call<T> call, akk<T> response);

    void a(Call<T> call, Throwable t);
}
