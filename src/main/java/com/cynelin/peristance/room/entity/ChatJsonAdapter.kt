/*
 * Converts Chat to and from JSON objects with Moshi, using keys equal to the Kotlin property names
 * rather than the Room column names. fromJson reads keys in any order into nullable locals and
 * records in a bitmask which defaulted parameters were supplied. It then builds Chat with the
 * plain constructor when every defaulted field was present, and otherwise through the reflective
 * defaults constructor, which is cached in constructorRef after the first lookup. toJson writes
 * all fifteen properties in declaration order through the same per-type delegate adapters.
 */
package com.cynelin.peristance.room.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Chat>() {
  /**
   * Key order here fixes the indices that selectName returns, so it must stay aligned with the
   * branch numbers in fromJson and with the constructor parameter positions that the mask bits
   * use.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "messageProvider", "chatType", "userIds", "chatGroupId", "chatName", "chatImageFilePath",
      "isRead", "isPinned", "isCynelinChat", "isMuted", "isHidden", "hasFailedMessages",
      "isDisplayedFailedMessageDialog", "serverChatId")

  /**
   * One delegate serves every String property: id, chatGroupId, chatName, chatImageFilePath and
   * serverChatId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val messageProviderAdapter: JsonAdapter<MessageProvider> =
      moshi.adapter(MessageProvider::class.java, emptySet(), "messageProvider")

  private val chatTypeAdapter: JsonAdapter<ChatType> = moshi.adapter(ChatType::class.java,
      emptySet(), "chatType")

  /**
   * Built from a parameterized List<String> type so that the delegate knows the element type; a
   * raw List class would not carry it.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "userIds")

  /**
   * Shared by all seven Boolean properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isRead")

  @Volatile
  private var constructorRef: Constructor<Chat>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Chat)"

  override fun fromJson(reader: JsonReader): Chat {
    // Bit i stands for constructor parameter i. Starting at -1 sets every bit, and each defaulted
    // field read clears its bit, so a bit still set tells the synthetic constructor to use that
    // parameter's default.
    var mask0 = -1
    var id: String? = null
    var messageProvider: MessageProvider? = null
    var chatType: ChatType? = null
    var userIds: List<String>? = null
    var chatGroupId: String? = null
    var chatName: String? = null
    var chatImageFilePath: String? = null
    // Booleans start as false, not null, because newInstance hands them to primitive boolean
    // parameters, which reject null even when the mask says the default is used.
    var isRead: Boolean? = false
    var isPinned: Boolean? = false
    var isCynelinChat: Boolean? = false
    var isMuted: Boolean? = false
    var isHidden: Boolean? = false
    var hasFailedMessages: Boolean? = false
    var isDisplayedFailedMessageDialog: Boolean? = false
    var serverChatId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a repeated key overwrites the earlier value, so the last
      // occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards both the name and the value of an unknown entry so that the reader stays
          // positioned at the next key.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected even for defaulted properties, because every
          // property is non-nullable; only an absent key falls back to a default. id is parameter
          // 0, so its bit is 0x0001.
          id = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          // Parameters 1 to 3 have no defaults, so their branches clear no mask bit; a missing key
          // is caught after the loop by missingProperty.
          messageProvider = messageProviderAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("messageProvider", "messageProvider", reader)
        }
        2 -> {
          chatType = chatTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chatType", "chatType", reader)
        }
        3 -> {
          userIds = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("userIds", "userIds", reader)
        }
        4 -> {
          chatGroupId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chatGroupId", "chatGroupId", reader)
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          chatName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chatName", "chatName", reader)
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          chatImageFilePath = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chatImageFilePath", "chatImageFilePath", reader)
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          isRead = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isRead", "isRead", reader)
          mask0 = mask0 and 0x0080.inv()
        }
        8 -> {
          isPinned = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isPinned", "isPinned", reader)
          mask0 = mask0 and 0x0100.inv()
        }
        9 -> {
          isCynelinChat = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isCynelinChat", "isCynelinChat", reader)
          mask0 = mask0 and 0x0200.inv()
        }
        10 -> {
          isMuted = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isMuted", "isMuted", reader)
          mask0 = mask0 and 0x0400.inv()
        }
        11 -> {
          isHidden = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isHidden", "isHidden", reader)
          mask0 = mask0 and 0x0800.inv()
        }
        12 -> {
          hasFailedMessages = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hasFailedMessages", "hasFailedMessages", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          isDisplayedFailedMessageDialog = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isDisplayedFailedMessageDialog", "isDisplayedFailedMessageDialog", reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          serverChatId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("serverChatId", "serverChatId", reader)
          mask0 = mask0 and 0x4000.inv()
        }
      }
    }
    reader.endObject()
    // 0xffff800e has only bits 1 to 3 (the required fields, 0xe) and bits 15 and up set, so it
    // matches exactly when all twelve defaulted fields were read, and each !! below then sees an
    // assigned value. Example: if chatName is absent, bit 5 (0x20) stays set, the mask is
    // 0xffff802e, and the reflective branch supplies chatName's default.
    if (mask0 == 0xffff800e.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Chat(
          id = id!!,
          messageProvider = messageProvider ?: throw Util.missingProperty("messageProvider",
              "messageProvider", reader),
          chatType = chatType ?: throw Util.missingProperty("chatType", "chatType", reader),
          userIds = userIds ?: throw Util.missingProperty("userIds", "userIds", reader),
          chatGroupId = chatGroupId!!,
          chatName = chatName!!,
          chatImageFilePath = chatImageFilePath!!,
          isRead = isRead!!,
          isPinned = isPinned!!,
          isCynelinChat = isCynelinChat!!,
          isMuted = isMuted!!,
          isHidden = isHidden!!,
          hasFailedMessages = hasFailedMessages!!,
          isDisplayedFailedMessageDialog = isDisplayedFailedMessageDialog!!,
          serverChatId = serverChatId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Chat> = this.constructorRef ?:
          Chat::class.java.getDeclaredConstructor(
          String::class.java, MessageProvider::class.java, ChatType::class.java, List::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor takes the fifteen values, then the mask as a primitive int, then
      // a marker passed as null. For each set bit it ignores the passed value, so null Strings for
      // absent fields are replaced by defaults, while required fields are still checked here
      // first.
      return localConstructor.newInstance(
          id,
          messageProvider ?: throw Util.missingProperty("messageProvider", "messageProvider",
              reader),
          chatType ?: throw Util.missingProperty("chatType", "chatType", reader),
          userIds ?: throw Util.missingProperty("userIds", "userIds", reader),
          chatGroupId,
          chatName,
          chatImageFilePath,
          isRead,
          isPinned,
          isCynelinChat,
          isMuted,
          isHidden,
          hasFailedMessages,
          isDisplayedFailedMessageDialog,
          serverChatId,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null Chat instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Chat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, defaults included, so when output produced here is read back, fromJson
    // clears all defaulted bits and takes the direct-constructor branch.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("messageProvider")
    messageProviderAdapter.toJson(writer, value_.messageProvider)
    writer.name("chatType")
    chatTypeAdapter.toJson(writer, value_.chatType)
    writer.name("userIds")
    listOfStringAdapter.toJson(writer, value_.userIds)
    writer.name("chatGroupId")
    stringAdapter.toJson(writer, value_.chatGroupId)
    writer.name("chatName")
    stringAdapter.toJson(writer, value_.chatName)
    writer.name("chatImageFilePath")
    stringAdapter.toJson(writer, value_.chatImageFilePath)
    writer.name("isRead")
    booleanAdapter.toJson(writer, value_.isRead)
    writer.name("isPinned")
    booleanAdapter.toJson(writer, value_.isPinned)
    writer.name("isCynelinChat")
    booleanAdapter.toJson(writer, value_.isCynelinChat)
    writer.name("isMuted")
    booleanAdapter.toJson(writer, value_.isMuted)
    writer.name("isHidden")
    booleanAdapter.toJson(writer, value_.isHidden)
    writer.name("hasFailedMessages")
    booleanAdapter.toJson(writer, value_.hasFailedMessages)
    writer.name("isDisplayedFailedMessageDialog")
    booleanAdapter.toJson(writer, value_.isDisplayedFailedMessageDialog)
    writer.name("serverChatId")
    stringAdapter.toJson(writer, value_.serverChatId)
    writer.endObject()
  }
}
