package com.cynelin.ui.chat_messages

/** The download icon's click is the first commit's InvokeWithValueAction: it hands the shown file name and the context on. */
internal typealias DownloadAction = InvokeWithValueAction
