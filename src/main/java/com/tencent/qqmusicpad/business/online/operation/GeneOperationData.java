package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.gene.GeneInfo;
import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens the song list of one music gene of a user: its title, the user's uin and name, the gene's
 * id and name, and whether it was opened from the user's gene page.
 */
public class GeneOperationData extends PageRequest {

    public GeneOperationData(String title, long qq, GeneInfo gene, String qqName) {
        super(title, args(qq, gene, qqName));
    }

    private static Bundle args(long qq, GeneInfo gene, String qqName) {
        Bundle bundle = new Bundle();
        bundle.putLong("qq", qq);
        bundle.putString("qqName", qqName);
        bundle.putLong("geneId", gene.geneId);
        bundle.putString("geneName", gene.name);
        return bundle;
    }

    public void setFromGene(boolean fromGene) {
        getArgs().putBoolean("fromGene", fromGene);
    }
}
