package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A member account of the stand-in server: the profile that every reply carries, and the devices
 * logged in to it (each with its own token).
 */
public final class Member {
    public final String id;
    public String nama;
    public String level = "Agen";
    public long saldo;
    public final long[] saldoEwallet = new long[5];
    public long komisi;
    public long poin;
    public String flashnews = "Halo [nama], saldo Anda Rp [saldo]";
    /** Whether the member may pair more phones. */
    public boolean parallelLogin = true;
    public final List<Device> devices = new ArrayList<>();

    Member(String id, String nama) {
        this.id = id;
        this.nama = nama;
    }

    public Device device(String token) {
        for (Device d : devices) {
            if (d.token.equals(token)) {
                return d;
            }
        }
        return null;
    }

    /** A phone logged in to the account. */
    public static final class Device {
        public final String id;
        public final String token;
        public final String name;
        public final String os;
        public final String ip;
        public final String login;

        public Device(String id, String token, String name, String os, String ip, String login) {
            this.id = id;
            this.token = token;
            this.name = name;
            this.os = os;
            this.ip = ip;
            this.login = login;
        }
    }
}
