package melvoRix.bridge;

/** The shape of a ReflectiveBlockCipher2 variant: bytes a word, words of the key schedule rounds, the two rotations, bytes a block. */
public class CipherParameters {
    int wordSize;
    int rounds;
    int rotationAlpha;
    int rotationBeta;
    int blockSize;
}
