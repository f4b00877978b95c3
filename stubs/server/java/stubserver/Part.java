package stubserver;

/**
 * One part of the stand-in server (devices, QRIS, tickets, schedules…): registers its endpoints
 * with server.on / server.onPublic and keeps its own state in its fields. Listed in
 * StubServer.parts().
 */
public interface Part {
    void register(StubServer server, State state);
}
