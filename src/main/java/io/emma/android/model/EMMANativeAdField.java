/*
 * Describes one native-ad content field: its name, string value, flags, and raw type and subtype
 * strings that the getters convert to enum constants on each call. A container field holds its
 * nested fields as a list of name-to-field maps, so content can form a tree of this same type.
 * Both enums resolve a raw string by scanning their constants and fall back to None when nothing
 * matches.
 */
package io.emma.android.model;

import java.util.List;
import java.util.Map;

public class EMMANativeAdField {

    private String fieldName;
    private String fieldValue;

    private String fieldType;

    private String fieldSubtype;

    /**
     * Each list entry is one group of child fields keyed by name; it stays null unless
     * setFieldContainer is called.
     */
    private List<Map<String, EMMANativeAdField>> fieldContainer;

    private boolean mandatory;
    private boolean custom;

    /**
     * Converts the stored string on every call; an unrecognised or null subtype yields None.
     */
    public EMMANativeFieldSubtype getFieldSubType() {
        return EMMANativeFieldSubtype.getFieldSubTypeForValue(fieldSubtype);
    }

    public void setFieldSubtype(String fieldSubtype) {
        this.fieldSubtype = fieldSubtype;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public EMMANativeFieldType getFieldType() {
        return EMMANativeFieldType.getFieldTypeForValue(fieldType);
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public List<Map<String, EMMANativeAdField>> getFieldContainer() {
        return fieldContainer;
    }

    public void setFieldContainer(List<Map<String, EMMANativeAdField>> fieldContainer) {
        this.fieldContainer = fieldContainer;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public enum EMMANativeFieldType {
        Container("container"),
        Image("image"),
        Link("link"),
        None(""),
        Text("text");

        String type;

        EMMANativeFieldType(String type) {
            this.type = type;
        }

        /**
         * Compares exactly and case-sensitively, so "Image" yields None rather than Image. A null
         * input matches no constant and also falls through to None, while the empty string matches
         * None directly.
         */
        public static EMMANativeFieldType getFieldTypeForValue(String inputValue) {

            for (EMMANativeFieldType fieldType : EMMANativeFieldType.values()) {

                if (fieldType.type.equals(inputValue)) {

                    return fieldType;
                }
            }

            return EMMANativeFieldType.None;
        }
    }

    public enum EMMANativeFieldSubtype {
        Custom("custom"),
        Cta("cta"),
        None("");

        String subtype;

        EMMANativeFieldSubtype(String subtype) {
            this.subtype = subtype;
        }

        /**
         * Works like getFieldTypeForValue: "cta" gives Cta, and anything unmatched, including
         * null, gives None.
         */
        public static EMMANativeFieldSubtype getFieldSubTypeForValue(String inputValue) {

            for (EMMANativeFieldSubtype fieldType : EMMANativeFieldSubtype.values()) {

                if (fieldType.subtype.equals(inputValue)) {

                    return fieldType;
                }
            }

            return EMMANativeFieldSubtype.None;
        }
    }
}
