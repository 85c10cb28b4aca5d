/*
 * Scales a row-major int pixel array to a new size by nearest-neighbour sampling. Each target
 * pixel copies the source pixel at its position scaled down, using fixed-point factors. Only the
 * static method is usable.
 */
package unnamed;

public final class PixelResampler {

    private PixelResampler() {
        // prevent instantiation
    }
    
    public final static void resample( int[] sourcePixels, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, int[] targetPixels ) {
        int targetY = -1;
        int targetX = -1;
        int srcLength = sourcePixels.length;
        int trgLength = targetPixels.length;
        // The factors are in hundredths and truncated; a zero target size throws
        // ArithmeticException. For example, width 200 to 150 gives 133, so target x 149 reads
        // source x 149 * 133 / 100 = 198.
        int scaleVertical = sourceHeight * 100 / targetHeight;
        int scaleHorizontal = sourceWidth * 100 / targetWidth;
        for( int i = 0; i < trgLength; ++i ) {
            // targetX starts at -1, so the first pass yields 0 and moves targetY from -1 to row 0.
            targetX = (++targetX) % targetWidth;
            if( targetX == 0 )
                ++targetY;
            int sourceY = targetY * scaleVertical / 100;
            int sourceX = targetX * scaleHorizontal / 100;
            int sourceIndex = sourceX + ( sourceWidth * sourceY );
            // Clamping keeps truncation or a longer target array from reading outside the source
            // array.
            if( sourceIndex >= srcLength )
                sourceIndex = srcLength - 1;
            if( sourceIndex < 0 )
                sourceIndex = 0;
            targetPixels[ i ] = sourcePixels[ sourceIndex ];
        }
    }
    
}
