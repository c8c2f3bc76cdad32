package app.calls;

/**
 * The phone's telephony service as Android before 2.3 handed it out (getITelephony), which
 * PhoneState.endCall takes to tell whether the call can be ended.
 */
interface TelephonyStub {
}
