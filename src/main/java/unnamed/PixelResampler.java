package unnamed;

public final class PixelResampler {

    private PixelResampler() {
        // prevent instantiation
    }
    
    public final static void resample( int[] sourcePixels, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, int[] targetPixels ) {
        int offSy = 0;
        int offSx = 0;
        int srcLength = sourcePixels.length;
        int trgLength = targetPixels.length;
        int scaleVertical = sourceHeight * 100 / targetHeight;
        int scaleHorizontal = sourceWidth * 100 / targetWidth;
        for( int i = 0; i < trgLength; ++i ) {
            offSx = (++offSx) % sourceWidth;
            if( offSx == 0 )
                ++offSy;
            int xYindex = offSy * 100 / scaleVertical;
            int xXindex = offSx * 100 / scaleHorizontal;
            int sourceIndex = xXindex + ( targetWidth * xYindex );
            if( sourceIndex >= srcLength )
                sourceIndex = srcLength - 1;
            if( sourceIndex < 0 )
                sourceIndex = 0;
            targetPixels[ i ] = sourcePixels[ sourceIndex ];
        }
    }
    
}
