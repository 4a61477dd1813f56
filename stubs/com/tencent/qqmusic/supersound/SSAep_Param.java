// Stand-in for the sound-effect SDK's AEP effect parameters (supersound.SSAep_Param): an effect package as a chain of the units it names.
package com.tencent.qqmusic.supersound;

public class SSAep_Param extends SSEffectChain {
}
