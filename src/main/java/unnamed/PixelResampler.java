package unnamed;

public final class PixelResampler {

    private PixelResampler() {
        // prevent instantiation
    }
    
    public final static void resample( int[] sourcePixels, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, int[] targetPixels ) {
        int offSy = -1;
        int offSx = -1;
        int srcLength = sourcePixels.length;
        int trgLength = targetPixels.length;
        int scaleVertical = sourceHeight * 100 / targetHeight;
        int scaleHorizontal = sourceWidth * 100 / targetWidth;
        for( int i = 0; i < trgLength; ++i ) {
            offSx = (++offSx) % targetWidth;
            if( offSx == 0 )
                ++offSy;
            int xYindex = offSy * scaleVertical / 100;
            int xXindex = offSx * scaleHorizontal / 100;
            int sourceIndex = xXindex + ( sourceWidth * xYindex );
            if( sourceIndex >= srcLength )
                sourceIndex = srcLength - 1;
            if( sourceIndex < 0 )
                sourceIndex = 0;
            targetPixels[ i ] = sourcePixels[ sourceIndex ];
        }
    }
    
}
