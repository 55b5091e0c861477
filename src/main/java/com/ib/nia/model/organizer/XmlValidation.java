package com.ib.nia.model.organizer;

/**
 * The kinds of XML the model tree writes of itself.
 */
public class XmlValidation {

	public enum XmlType { MODEL_HIERARCHY, MODEL_IMAGE }
}
