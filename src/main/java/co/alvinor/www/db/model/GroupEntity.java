package co.alvinor.www.db.model;

/**
 * A group as handed to the group listeners (OnGroupItemClickListener, OnForwardComfirmListener).
 * Nothing reads a member of it yet.
 */
public class GroupEntity {
}
