package app.calls;

/**
 * A cipher set up for one direction: process encrypts or decrypts the whole buffer.
 */
public interface ICalldoradoCipher {
    byte[] process(byte[] buffer);
}
