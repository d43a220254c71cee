// Stand-in for the InMobi ad SDK's ad-info class (the registry's InMobi SDK has none): only what
// this app uses. Ad networks are not rebuilt here.
package com.inmobi.ads;

public class AdMetaInfo {
}
