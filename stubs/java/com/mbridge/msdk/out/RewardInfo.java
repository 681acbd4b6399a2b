// Stand-in for Mintegral class RewardInfo in stubs/ (not Mintegral's code); the project uses no members.
package com.mbridge.msdk.out;

public class RewardInfo {
}
