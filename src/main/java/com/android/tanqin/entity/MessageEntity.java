/*
 * Declares no members of its own; it is only a Serializable Entity subtype.
 */
package com.android.tanqin.entity;

public class MessageEntity extends Entity {
	
	
}
