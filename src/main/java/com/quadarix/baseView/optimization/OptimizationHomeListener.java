/*
 * Acts on the answer to the exit prompt of OptimizationHomeView. Index 0 closes the tool page that
 * host.focusIndex names and shows the home entries again. Index 1 calls ToastManager's clear, and
 * any other index does nothing. It reads package-private fields of host, so it must stay in that
 * package.
 */
package com.quadarix.baseView.optimization;

import android.view.View;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;

class OptimizationHomeListener implements PromptDialogSelectListener{
    
    final OptimizationHomeView host;
    
    OptimizationHomeListener(OptimizationHomeView host){
        this.host = host;
    }
    
    @Override
    public void onSelected(int selectIndex){
        if(selectIndex == 0){
            // The page is picked by focusIndex, not by which page is visible, so focusIndex must
            // still name the open page when the prompt is answered.
            switch (host.focusIndex) {
            case 0:
                host.networkDiagnosisView.setVisibility(View.INVISIBLE);
                host.networkDiagnosisView.stop();
                host.setPageVisiable(true);
                break;
            case 1:
                host.sourceOptimizeView.setVisibility(View.INVISIBLE);
                host.sourceOptimizeView.resetOrder();
                host.setPageVisiable(true);
                break;
            case 2:
                // The speed page is stopped and finished before it is hidden, the same order
                // onBackKey uses for finish.
                host.networkSpeedView.stop();
                host.networkSpeedView.finish();
                host.networkSpeedView.setVisibility(View.INVISIBLE);
                host.setPageVisiable(true);
                break;
            default:
                break;
            }
        }else if(selectIndex == 1){
            ToastManager.getInstance().clear();
        }
    }

}
