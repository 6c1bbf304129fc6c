package com.gardanex.ingenium.tca333.Model.local;

import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;

/**
 * A file uploaded for a message that is still to be sent: the fields of a message's attachment.
 */
public class AttachmentModel extends AttachmentsArray {
}
