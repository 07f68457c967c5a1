/*
 * Kinds of chat message content; the chat adapter picks a row type for each.
 */
package com.jaldanex.torlak.features.chat;

@SuppressWarnings("WeakerAccess")
public enum ContentType {
    text,
    photo,
    location
}
