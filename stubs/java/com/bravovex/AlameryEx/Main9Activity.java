// Stand-in for the missing screen Main9Activity (started from the code, its content unknown).
package com.bravovex.AlameryEx;

public class Main9Activity extends StubScreen {}
