/*
 * Names the four kinds of child-node change that database listeners report.
 */
package app.repository

class ChildEvents {
    enum class ChildEventType {
        CHILD_ADDED, CHILD_CHANGED, CHILD_REMOVED, CHILD_MOVED
    }
}
