package com.bravovex.AlameryEx.Models;

/**
 * Request body of the MHML, Rsi, Sau and Login posts. JSON keys equal the field names.
 */
public class PROSOFTTMHMLllm {
    public String HSABT;
    public double MGHSAB;
    public int RGMFATSQ;
    public int NFOSRQP;
    public String TRIHFAQ;
    public String PIANFSQ;
    public int TPSQFA;
    public int FATP;
    public String SCMKZ;
    public int FARID;
    public String RMZAMLH;
    public double SARFAMLH;
    public String MRTC;
    public String PROZPAINNO;
}
