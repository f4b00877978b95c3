package stubserver;

import org.json.JSONObject;

/** One path of the stand-in server: computes the reply to a call from the server's state. */
public interface Endpoint {
    JSONObject answer(Call call) throws Exception;
}
