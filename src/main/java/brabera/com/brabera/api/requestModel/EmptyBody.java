/*
 * Has no fields, so Gson serializes an instance as an empty object.
 */
package brabera.com.brabera.api.requestModel;

public class EmptyBody { }
