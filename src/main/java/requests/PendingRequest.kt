package requests

/** A request to the iMessage bridge that is still waiting for its answer. */
class PendingRequest
