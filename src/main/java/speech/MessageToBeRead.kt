package speech

/**
 * One message as it is read aloud: its id (the utterance id), the text to speak and the sender's
 * display name.
 */
data class MessageToBeRead(
    val id: String,
    val message: String,
    val sender: String,
)
