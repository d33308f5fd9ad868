/*
 * Factory test screen with four buttons that send enter and exit commands for a light-leakage mode
 * and a SAR mode through sendCommand, each with a log label. Status replies arrive as
 * FactoryStatusEvent or SarStatusEvent in onEventReceived and are shown as text, with one status
 * view per mode.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.view.View;

import unnamed.BandCommands;
import unnamed.FactoryModeBinding;
import unnamed.FactoryStatusEvent;
import unnamed.SarStatusEvent;

import xfkj.fitpro.base.LeBaseActivity;

public class FactoryModeActivity extends LeBaseActivity<FactoryModeBinding> {
    private void onStartLeakageClick(View view) {
        sendCommand(BandCommands.buildModeOneCommand(), "开始进入漏光模式");
    }

    private void onExitLeakageClick(View view) {
        sendCommand(BandCommands.buildModeTwoCommand(), "退出漏光模式");
    }

    private void onStartSarClick(View view) {
        sendCommand(BandCommands.buildCommand30_3_1(), "开始进入SAR模式");
    }

    private void onExitSarClick(View view) {
        sendCommand(BandCommands.buildCommand30_3_2(), "退出SAR模式");
    }

    @Override
    public void initListeners() {
        // The click handlers are private and are reached only through these method references.
        binding.btnStartLeakage.setOnClickListener(this::onStartLeakageClick);
        binding.btnExitLeakage.setOnClickListener(this::onExitLeakageClick);
        binding.btnStartSar.setOnClickListener(this::onStartSarClick);
        binding.btnExitSar.setOnClickListener(this::onExitSarClick);
    }

    @Override
    public void initView(Bundle bundle) {

    }

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        // Other events go only to the superclass handler.
        if(event instanceof FactoryStatusEvent) {
            FactoryStatusEvent factoryStatusEvent = (FactoryStatusEvent) event;
            binding.tvLeakageStatus.setText(factoryStatusEvent.toString());
        } else if(event instanceof SarStatusEvent) {
            SarStatusEvent sarStatusEvent = (SarStatusEvent) event;
            binding.tvSarStatus.setText(sarStatusEvent.toString());
        }
    }
}
