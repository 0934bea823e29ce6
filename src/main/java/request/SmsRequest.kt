/*
 * Carries the phone number for an SMS request.
 */
package request

class SmsRequest(val phone: String)
