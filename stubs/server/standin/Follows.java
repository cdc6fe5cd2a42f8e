// Part of the stand-in server (see StandInServer): the follow graph the modules share. The friend routes
// (/api/v1/user/friend/add, /del) record follows with set(); lists that show a follow button read
// status(), in the app's codes: "0" none, "1" I follow them, "2" they follow me, "3" both.
package standin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class Follows {
    private Follows() {}

    /** "follower>followed" pairs, per server. */
    private static final Map<StandInServer, Set<String>> EDGES = Collections.synchronizedMap(new WeakHashMap<>());

    static void set(StandInServer s, String followerId, String followedId, boolean follows) {
        Set<String> edges = EDGES.computeIfAbsent(s, k -> Collections.synchronizedSet(new HashSet<>()));
        if (follows) edges.add(followerId + ">" + followedId);
        else edges.remove(followerId + ">" + followedId);
    }

    static String status(StandInServer s, Store.User me, Store.User other) {
        Set<String> edges = EDGES.getOrDefault(s, Collections.emptySet());
        boolean out = edges.contains(me.id + ">" + other.id), in = edges.contains(other.id + ">" + me.id);
        return out && in ? "3" : out ? "1" : in ? "2" : "0";
    }
}
