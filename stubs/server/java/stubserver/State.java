package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's shared state: its members and the lowest app version it serves. Parts keep
 * their own state in their own fields.
 */
public final class State {
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** A request whose "version" is below this gets the update-required reply. */
    public long minVersion = 0;

    /** A new member with a first device (the phone it registered on) holding token. */
    public Member addMember(String id, String token, String nama) {
        Member m = new Member(id, nama);
        m.devices.add(new Member.Device(id + "-1", token, "HP " + nama, "Android", "127.0.0.1", now()));
        members.put(id, m);
        return m;
    }

    public Member memberByToken(String token) {
        for (Member m : members.values()) {
            if (token != null && m.device(token) != null) {
                return m;
            }
        }
        return null;
    }

    public long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
