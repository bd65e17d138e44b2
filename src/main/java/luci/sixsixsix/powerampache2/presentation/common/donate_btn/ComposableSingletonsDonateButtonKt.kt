/*
 * Holds four ready-made button contents, each a composable lambda with a RowScope receiver, so
 * they can be passed as the content slot of a Row-based button. Every lambda is created once, when
 * the object loads, and is then reused. Three of them lay out an icon followed by text, and the
 * fourth shows only a centred logo.
 */
package luci.sixsixsix.powerampache2.presentation.common.donate_btn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CurrencyBitcoin
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import luci.sixsixsix.powerampache2.R

/**
 * Stores composable lambdas as static objects to avoid
 * recreating lambda instances during recomposition
 */
object ComposableSingletonsDonateButtonKt {
    /**
     * Shows the icon and a plain label. Its label and content description are fixed strings here,
     * so unlike the other lambdas they do not come from string resources.
     */
    val lambdaDonate: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.VolunteerActivism,
            contentDescription = "Donate"
        )
        Text(
            text = "Donate ",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 9.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Shows the icon, then the shared donate_btn_text in semibold with no horizontal padding, a 4
     * dp gap, and finally bitcoin_btn_text in the default style. lambdaPaypal uses the same
     * layout, so spacing changes should be made in both.
     */
    val lambdaBitcoin: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.CurrencyBitcoin,
            contentDescription = stringResource(id = R.string.bitcoin_btn_contentDescription)
        )

        Text(
            text = stringResource(id = R.string.donate_btn_text),
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 9.dp
            ),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = stringResource(id = R.string.bitcoin_btn_text)
        )
    }

    /**
     * Uses the same layout as lambdaBitcoin and changes only the icon, its content description and
     * the final label.
     */
    val lambdaPaypal: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.MonetizationOn,
            contentDescription = stringResource(id = R.string.paypal_btn_contentDescription)
        )

        Text(
            text = stringResource(id = R.string.donate_btn_text),
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 9.dp
            ),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = stringResource(id = R.string.paypal_btn_text)
        )
    }

    /**
     * Shows no text. The Box fills the row's width at a fixed 40 dp height, so the logo stays
     * centred whatever the button's width.
     */
    val lambdaBmac: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(3.dp),
            contentAlignment = Alignment.Center
        ) {
            // Draws a drawable through a painter rather than a vector icon, and its accessible
            // label comes from bmac_btn_text.
            Icon(
                painter = painterResource(id = R.drawable.bmc_brand_logo),
                contentDescription = stringResource(id = R.string.bmac_btn_text)
            )
        }
    }
}
