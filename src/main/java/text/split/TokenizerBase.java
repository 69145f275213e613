/*
 * Abstract subclass of Tokenizer that declares no members of its own.
 */
package text.split;

public abstract class TokenizerBase extends Tokenizer {
}
