/*
 * Marker type shared by the attachment classes that AttachmentConverter serializes.
 */
package app.attachment;

public interface Attachment {}
