// Part of the stand-in server (see StandInServer): the follow relation in the codes the angel and running
// lists read ("0" none, "1" I follow them, "2" they follow me, "3" both), from the follow graph that the
// friend routes of SocialRoutes keep.
package standin;

final class Follows {
    private Follows() {}

    static String status(StandInServer s, Store.User me, Store.User other) {
        SocialRoutes.Graph g = SocialRoutes.follows(s);
        boolean out = g.id(me.id, other.id) != null, in = g.id(other.id, me.id) != null;
        return out && in ? "3" : out ? "1" : in ? "2" : "0";
    }
}
